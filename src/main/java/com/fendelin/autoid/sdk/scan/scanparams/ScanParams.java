/*
 * Bundles scan settings as four groups held in final fields, so callers set values on the existing
 * objects. Target and Decoder are separate classes, while Trigger and Collection are inner classes
 * that need an enclosing ScanParams.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;

/**
 * Trigger, aiming, collection and decoder settings of a scan.
 */
public class ScanParams {
    public class Trigger {
        public int triggerMode;
        public int scannerTimeout;
    }

    public class Collection {
        public int method;
        public int codeCountAccumulate;
        public int codeCountReadAtOnce;
        public int searchTimeout;
    }

    public final Trigger trigger = new Trigger();
    public final Target target = new Target();
    public final Collection collection = new Collection();
    public final Decoder decoder = new Decoder();
}
