/*
 * Fills every part of a GeefenTarget with a non-default value, sends it through Java serialization
 * and checks each value on the copy.
 */
package org.gardavan.geefen.target;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.gardavan.geefen.MediaType;
import org.junit.Test;

public class GeefenTargetTest {

    @Test
    public void survivesSerialization() throws Exception {
        GeefenTarget target = new GeefenTarget();
        target.setTargetId("t1");
        target.setRequestSettings(new RequestSettings());
        target.setResponseSettings(new ResponseSettings());
        TargetControlSettings controlSettings = new TargetControlSettings();
        controlSettings.setDepth(3);
        controlSettings.setMediaTypes(new MediaType[] { MediaType.IMG });
        target.setControlSettings(controlSettings);
        FailureInfo failureInfo = new FailureInfo();
        failureInfo.setStatusCode(502);
        failureInfo.setProxyHost("proxy.local");
        // A new target already has a running context, since the test writes to it without setting
        // one.
        target.getRunningContext().setRetriedTimes(1);
        target.getRunningContext().getFailureInfos().add(failureInfo);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new ObjectOutputStream(bos).writeObject(target);
        GeefenTarget read = (GeefenTarget) new ObjectInputStream(
                new ByteArrayInputStream(bos.toByteArray())).readObject();

        assertEquals("t1", read.getTargetId());
        // The request and response settings have no fields, so the test can only check that they
        // come back as non-null objects.
        assertNotNull(read.getRequestSettings());
        assertNotNull(read.getResponseSettings());
        assertEquals(3, read.getControlSettings().getDepth());
        // assertArrayEquals compares element by element, and enum constants read back as the same
        // constants, so equality holds.
        assertArrayEquals(new MediaType[] { MediaType.IMG }, read.getControlSettings().getMediaTypes());
        assertEquals(1, read.getRunningContext().getRetriedTimes());
        FailureInfo readInfo = read.getRunningContext().getFailureInfos().get(0);
        // 502 and proxy.local check that the entries of the failure list survive, not just the
        // list itself.
        assertEquals(502, readInfo.getStatusCode());
        assertEquals("proxy.local", readInfo.getProxyHost());
    }

}
