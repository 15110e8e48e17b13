/*
 * Callback that receives the GuidType of a guide when GuidController reports it.
 */
package com.brivovan.live.guid;

public interface GuidListener {
    void onGuidEvent(GuidController.GuidType type);
}
