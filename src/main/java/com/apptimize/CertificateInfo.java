/*
 * A map for a report holding a certificate's subject and issuer distinguished names, in the string
 * form that X500Principal.getName gives.
 */
package com.apptimize;

import java.security.cert.X509Certificate;
import java.util.HashMap;

/** The details of a signing certificate, for a report. */
class CertificateInfo extends HashMap<String, Object> {
    static final String SUBJECT_KEY = "subject";
    static final String ISSUER_KEY = "issuer";

    CertificateInfo(X509Certificate certificate) {
        put(SUBJECT_KEY, certificate.getSubjectX500Principal().getName());
        put(ISSUER_KEY, certificate.getIssuerX500Principal().getName());
    }
}
