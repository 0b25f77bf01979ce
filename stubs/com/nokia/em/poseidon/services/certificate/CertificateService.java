// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.services.certificate;

/**
 * The host application's certificate service.
 */
public interface CertificateService {
}
