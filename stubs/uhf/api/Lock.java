// Stand-in for the UHF module library's uhf.api.Lock, which no registry serves: the parameters of a tag lock. Called members only.
package uhf.api;

public class Lock {
    public String password;
    public int FMB;
    public int filterData_len;
    public char[] filterData;
    public int lData;
}
