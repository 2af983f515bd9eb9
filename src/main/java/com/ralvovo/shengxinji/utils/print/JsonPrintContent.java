package com.ralvovo.shengxinji.utils.print;

import printer.BodySetup;
import printer.FootLabel;
import printer.FootSetup;
import printer.HeadSetup;
import printer.PageSetup;
import printer.PageTitle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one print job's layout and data. It covers page setup and titles, the
 * header, a body table where each inner list of BodyData is one row of cells, and the footer with
 * its label.
 */
public class JsonPrintContent implements Serializable {
    /**
     * Title lists are typed as Object, so their elements can be of any kind.
     */
    public ArrayList<Object> HeadTitle;
    public PageSetup PageSetup;
    public PageTitle PageTitle;
    public PageTitle SubPageTitle;
    public HeadSetup HeadSetup;
    public ArrayList<String> HeadData;
    public ArrayList<ArrayList<String>> BodyData;
    public ArrayList<Object> BodyTitle;
    public BodySetup BodySetup;
    public ArrayList<String> FootData;
    public ArrayList<Object> FootTitle;
    public FootSetup FootSetup;
    public FootLabel FootLabel;

}
