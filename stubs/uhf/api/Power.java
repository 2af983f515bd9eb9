// Stand-in for the UHF module library's uhf.api.Power, which no registry serves: the module's read and write power. Called members only.
package uhf.api;

public class Power {
    public int com_type;
    public int loop;
    public int read;
    public int write;
}
