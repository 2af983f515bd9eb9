package com.norrilin.board;

import com.drarilor.inf.CommunicationException;
import com.norrilin.GPioPin;
import com.norrilin.ReaderException;

/**
 * Operations specific to the Arm7B board; GPIO calls throw CommunicationException, the rest
 * ReaderException.
 */
public interface Arm7Board
{
    /**
     * 获取arm7B板子的IP地址
     * @return
     * @throws ReaderException
     */
    String[]          GetIP_arm7b() throws ReaderException;
    /**
     * Arm7b板子的Gpio输入端口的状态
     * @return
     * @throws CommunicationException
     */
    GPioPin[]         GpioGet_arm7b() throws CommunicationException;
    /**
     * Arm7的Gpio输出端口设置
     * @param pins
     * @return
     * @throws CommunicationException
     */
    boolean           GpioSet_arm7b(GPioPin[] pins) throws CommunicationException;
    /**
     * 重启Arm7板
     * @throws ReaderException
     */
    void              ResetModule_arm7b() throws ReaderException;
    /**
     * 设置Arm7B板子的IP参数
     * @param the_ip
     * @param the_subnet
     * @param the_gateway
     * @throws ReaderException
     */
    void              SetIP_arm7b(String the_ip, String the_subnet, String the_gateway) throws ReaderException;

}
