package com.app.technicalsupport.di;

/**
 * Holds the support screen's subcomponent between screens.
 */
public interface TechSupportComponent {
    /**
     * Created on first use and reused until setup() clears it.
     */
    TechSupportSubcomponent subcomponent();

    /**
     * Drops the kept subcomponent, so the next subcomponent() call creates a fresh one.
     */
    void setup();
}
