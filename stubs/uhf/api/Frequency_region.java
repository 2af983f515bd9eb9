// Stand-in for the UHF module library's uhf.api.Frequency_region, which no registry serves: the module's frequency region. Called members only.
package uhf.api;

public class Frequency_region {
    public int com_type;
    public int save_setting;
    public int region;

    public Frequency_region(int com_type, int save_setting, int region) {
        this.com_type = com_type;
        this.save_setting = save_setting;
        this.region = region;
    }
}
