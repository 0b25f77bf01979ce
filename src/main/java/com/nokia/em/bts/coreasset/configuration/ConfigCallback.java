package com.nokia.em.bts.coreasset.configuration;

/**
 * Callback of the activation and deactivation of a unit.
 */
public interface ConfigCallback extends OperationListener {
}
