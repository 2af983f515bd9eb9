// Stand-in for the UHF module library's uhf.api.Multi_interval, which no registry serves: the working and interval times of a multi-tag inventory. Called members only.
package uhf.api;

public class Multi_interval {
    public int com_type;
    public int work_time;
    public int interval;
}
