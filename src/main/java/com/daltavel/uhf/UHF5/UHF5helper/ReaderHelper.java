package com.daltavel.uhf.UHF5.UHF5helper;

import com.daltavel.uhf.Common.InventoryBuffer;

/** Holds the inventory buffer that every module fills. */
public class ReaderHelper {
    public static InventoryBuffer m_curInventoryBuffer = new InventoryBuffer();
}
