/*
 * Immutable holder of the destination a BtsInfoScenario sends its BtsInfoRequest to, set once in
 * the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * What a <code>BtsInfoScenario</code> asks: the unit the request goes to.
 */
public class BtsInfoParams
{
    private final BtsMessage.Destination destination;

    public BtsInfoParams(final BtsMessage.Destination destination) {
        this.destination = destination;
    }

    public final BtsMessage.Destination getDestination() {
        return this.destination;
    }
}
