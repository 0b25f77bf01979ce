// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.comm.ftp;

/**
 * The host application's FTP service.
 */
public interface FtpService {
}
