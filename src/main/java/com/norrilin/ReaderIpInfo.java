/*
 * Immutable holder for a reader's network settings (IP, MAC, subnet mask, gateway and port), with
 * one getter for each field.
 */
package com.norrilin;

public class ReaderIpInfo
{
    private  int       port;
    private  String    ip;
    private  String    subnet;
    private  String    gateway;
    private  String    mac;
    
    /**
     * Arguments come in the order ip, mac, subnet, gateway, port, which differs from the field
     * order; values are stored as given without checks.
     */
    public ReaderIpInfo(String the_ip, String the_mac, String the_subnet, String the_gateway, int the_port)
    {
        this.ip       = the_ip;
        this.mac      = the_mac;
        this.gateway  = the_gateway;
        this.port     = the_port;
        this.subnet   = the_subnet;
    }
    /**
     * 获取网关
     * @return
     */
    public String GateWay()
    {
        return  this.gateway;
    }
    /**
     * 获取IP
     * @return
     */
    public String IP()
    {
        return  this.ip;
    }
    /**
     * 获取mac
     * @return
     */
    public String Mac()
    {
        return  this.mac;
    }
    /**
     * 获取端口
     * @return
     */
    public int Port()
    {
        return  this.port;
    }
    /**
     * 获取子网掩码
     * @return
     */
    public String Subnet()
    {
        return  this.subnet;
    }
}
