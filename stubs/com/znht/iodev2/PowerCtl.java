// Stand-in for the znht device library's PowerCtl (no registry serves it): the power switches of
// the device's UHF module. It keeps each switch's last setting. Called members only.
package com.znht.iodev2;

public class PowerCtl {
    public int identityUhfPower;
    public int identity;
    public int uhf;

    public void identity_uhf_power(int on) {
        identityUhfPower = on;
    }

    public void identity_ctl(int on) {
        identity = on;
    }

    public void uhf_ctl(int on) {
        uhf = on;
    }
}
