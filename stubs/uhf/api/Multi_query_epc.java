// Stand-in for the UHF module library's uhf.api.Multi_query_epc, which no registry serves: the parameters of a multi-tag inventory. Called members only.
package uhf.api;

public class Multi_query_epc {
    public int query_total;
}
