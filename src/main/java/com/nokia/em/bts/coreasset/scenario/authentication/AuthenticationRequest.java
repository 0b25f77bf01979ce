package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.RequestListener;

/**
 * Receives the result of the authentication scenario.
 */
public interface AuthenticationRequest extends RequestListener {
}
