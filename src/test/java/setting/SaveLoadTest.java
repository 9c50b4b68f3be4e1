/*
 * Round-trips an Aplication object through Save.save and Load.load in the setting/devices folder
 * under the working directory. Load is given only the file name and must find the file that was
 * saved under devices. After the test, clean removes the file and both folders.
 */
package setting;

import delete.Aplication;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Save and Load use the folder setting/ in the working directory.
 */
public class SaveLoadTest {

    private final File devices = new File("setting" + File.separator + "devices");

    @After
    public void clean() {
        // File.delete removes only empty folders, so the file goes first, then devices, then
        // setting. Each call just returns false if there is nothing to delete.
        new File(devices, "test-aplication.dat").delete();
        devices.delete();
        new File("setting").delete();
    }

    @Test
    public void aplicationSavedUnderDevicesLoadsBackByName() {
        Aplication a = new Aplication();
        a.setSondsUse(new boolean[]{true, false, true});
        a.setRemotePort(3002);
        a.setDeviceName("standard19");
        Save.save(devices.getPath(), "test-aplication.dat", a);

        Aplication b = (Aplication) Load.load("test-aplication.dat");
        assertArrayEquals(new boolean[]{true, false, true}, b.getSondsUse());
        // Two of the three flags are true.
        assertEquals(2, b.getPocetAktivníchsond());
        assertEquals(3002, b.getRemotePort());
        // The local port is never set, so its default value must survive the round trip.
        assertEquals(3001, b.getLocalPort());
        assertEquals("standard19", b.getDeviceName());
        // A missing file loads as null rather than throwing.
        assertNull(Load.load("missing.dat"));
    }
}
