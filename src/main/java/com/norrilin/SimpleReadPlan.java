/*
 * Read plan naming the antennas to use and the tag protocol, and optionally a tag filter and a tag
 * operation. The constructors with a timeout hand it to the ReadPlan superclass. Values are set
 * only at construction and read back through the getters.
 */
package com.norrilin;

import com.norrilin.TagProtocol.TagProtocolE;

public class SimpleReadPlan extends ReadPlan
{
    public static final TagProtocolE defaultProtocol = TagProtocolE.Gen2;
    /**
     * One shared empty array, used when no antennas are given.
     */
    public static final int[]         noAntennas     = new int[0];
    private int[]                     antennas;
    private TagFilter                 filter;
    private TagOp                     top = null;
    private TagProtocolE              protocol;

    public SimpleReadPlan()
    {
        antennas = noAntennas;
        protocol = defaultProtocol;
    }

    /**
     * This and the next two constructors store the caller's array itself, so later changes to it
     * show through Ants(); the filter-taking constructors copy it and turn null into noAntennas.
     */
    public SimpleReadPlan(int[] antennas)
    {
        this.antennas = antennas;
        this.protocol = TagProtocolE.Gen2;
    }

    public SimpleReadPlan(int[] the_antennas, TagProtocolE the_protocol)
    {
        this.antennas = the_antennas;
        this.protocol = the_protocol;
    }

    public SimpleReadPlan(int[] the_antennas, TagProtocolE the_protocol, int timeout)
    {
        super(timeout);
        this.antennas = the_antennas;
        this.protocol = the_protocol;
    }

    public SimpleReadPlan(int[] the_antennas, TagProtocolE the_protocol, TagFilter the_filter, int timeout)
    {
        super(timeout);
        this.antennas = (the_antennas == null) ? noAntennas : the_antennas.clone();
        this.protocol = the_protocol;
        this.filter = the_filter;
    }

    public SimpleReadPlan(int[] the_antennas, TagProtocolE the_protocol, TagFilter the_filter, TagOp Top, int timeout)
    {
        super(timeout);
        this.antennas = (the_antennas == null) ? noAntennas : the_antennas.clone();
        this.protocol = the_protocol;
        this.filter = the_filter;
        this.top = Top;
    }

    /**
     * 获取天线数组
     * @return
     */
    public int[] Ants()
    {
        // Returns the stored array, not a copy.
        return this.antennas;
    }

    public TagFilter TF()
    {
        return this.filter;
    }

    public TagOp TOP()
    {
        return this.top;
    }
    /**
     * 标签协议
     * @return
     */
    public TagProtocolE TagProtocol()
    {
        return protocol;
    }
}
