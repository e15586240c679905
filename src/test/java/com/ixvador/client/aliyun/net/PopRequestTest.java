/*
 * Checks that buildSign puts the STS token into the query as SecurityToken and adds a Signature,
 * while the access key secret itself never appears in the query text.
 */
package com.ixvador.client.aliyun.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed query of a Pop request: the access key secret only keys the signature. */
@RunWith(RobolectricTestRunner.class)
public class PopRequestTest {

    @Test
    public void signedQueryCarriesNoSecret() {
        VerifySmsCodeRequest request = new VerifySmsCodeRequest();
        request.setAccessKeyId("STS.keyid");
        request.setAccessKeySecret("keysecret");
        request.setStsToken("ststoken");
        String query = request.buildSign();
        // The ampersands around the token make sure SecurityToken is a whole parameter in the
        // middle of the query with exactly this value.
        assertTrue(query.contains("&SecurityToken=ststoken&") && query.contains("&Signature="));
        assertFalse(query.contains("keysecret"));
    }
}
