package com.ralvovo.shengxinji.enums;

/**
 * Scanner hardware choices; SWEEP_NONE means no scanner is used.
 */
public enum SweepEnum {

    //无
    SWEEP_NONE,
    SWEEP_PANLING,
    //小邦科技
    SWEEP_XIAOBANG,
    SWEEP_IDATA,
    //霍尼韦尔
    SWEEP_HONEYWELL,
    //优博讯
    SWEEP_YOUBOXUN;

}
