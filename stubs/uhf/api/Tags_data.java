// Stand-in for the UHF module library's uhf.api.Tags_data, which no registry serves: the parameters and result of a tag read or write. Called members only.
package uhf.api;

public class Tags_data {
    public String password;
    public int FMB;
    public int filterData_len;
    public char[] filterData;
    public int start_addr;
    public int data_len;
    public int mem_bank;
    public char[] data;
}
