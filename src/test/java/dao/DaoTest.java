/*
 * Writes, updates and reads rows through the DAOs' static methods against the test database, and
 * checks the linked entities. The first test shows that an update writes every listed field of the
 * object passed, including null ones. The last test needs every code-list table in the database to
 * hold at least one row.
 */
package dao;

import entities.Channelsetting;
import entities.Device;
import entities.Personnel;
import entities.Round;
import entities.Roundhaschannelsetting;
import entities.Score;
import entities.Gss;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import testdata.TestDatabase;

import utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The DAOs on their own, as the public API of the data layer.
 */
public class DaoTest {

    @BeforeClass
    public static void open() throws Exception {
        // The test database is opened once for all tests in this class.
        TestDatabase.open();
    }

    @Test
    public void personnelKeepsThePasswordHashAndUpdateCopiesTheListedFields() {
        Personnel p = new Personnel();
        p.setFirstname("Eva");
        p.setPwd(Utils.cryptPassword("heslo"));
        Integer id = PersonnelDao.createPersonnel(p);
        assertEquals(Utils.cryptPassword("heslo"), PersonnelDao.readPersonnel(id).getPwd());
        // cryptPassword gives the same hash for the same text, and a change in case changes the
        // hash.
        assertNotEquals(Utils.cryptPassword("Heslo"), PersonnelDao.readPersonnel(id).getPwd());

        Personnel change = new Personnel();
        // The update object carries only the id of the row to change, plus the fields to set.
        change.setIdPersonnel(id);
        change.setTitle("Mgr.");
        change.setAdmin(true);
        PersonnelDao.updatePersonnel(change);
        Personnel read = PersonnelDao.readPersonnel(id);
        assertEquals("Mgr.", read.getTitle());
        assertTrue(read.getAdmin());
        // every listed field is copied, an empty one too
        assertNull(read.getFirstname());
        assertNull(read.getPwd());
    }

    @Test
    public void scoresDevicesGssAndChannelSettingsAreWrittenAndReadBack() {
        Round round = new Round();
        // The id is read back from round afterwards, so createRound sets it on the object it is
        // given.
        RoundDao.createRound(round);
        Score score = new Score();
        // The score links to the round as it is read back from the database.
        score.setIdRound(RoundDao.readRound(round.getIdRound()));
        Integer scoreId = ScoreDao.createScore(score);
        assertNotNull(scoreId);
        assertEquals(round.getIdRound(), ScoreDao.readScore(scoreId).getIdRound().getIdRound());
        assertTrue(ScoreDao.getAll().stream().anyMatch(s -> s.getIdScore().equals(scoreId)));

        Device d = new Device();
        d.setName("Emotive");
        Integer deviceId = DeviceDao.createDevice(d);
        d.setName("standard19");
        // The same object is updated after being created, so the update and the read below refer
        // to the same row.
        DeviceDao.updateDevice(d);
        assertEquals("standard19", DeviceDao.readDevice(deviceId).getName());
        assertTrue(DeviceDao.getAll().stream().anyMatch(x -> x.getIdDevice().equals(deviceId)));

        Gss g = new Gss();
        // Uses the first game in the test database, so there must be at least one.
        g.setIdGame(GameDao.getAll().get(0));
        g.setGssKey("speed");
        g.setValueD(0.5);
        Integer gssId = GssDao.createGss(g);
        g.setValueT("fast");
        GssDao.updateGss(g);
        Gss gss = GssDao.readGss(gssId);
        assertEquals("fast", gss.getValueT());
        // Updating valueT leaves the earlier valueD in place.
        assertEquals(0.5, gss.getValueD(), 0);
        assertTrue(GssDao.getAll().stream().anyMatch(x -> x.getIdGss().equals(gssId)));

        Channelsetting c = new Channelsetting();
        c.setLimit1(1.0);
        c.setGain4(2.0);
        Integer settingId = ChannelSettingDao.createChannelsetting(c);
        c.setDifficulty2(3.0);
        ChannelSettingDao.updateChannelsetting(c);
        Channelsetting cs = ChannelSettingDao.readChannelsetting(settingId);
        assertEquals(3.0, cs.getDifficulty2(), 0);
        // Gain4, which was set before the create, survives the later update of difficulty2.
        assertEquals(2.0, cs.getGain4(), 0);
        assertTrue(ChannelSettingDao.getAll().stream().anyMatch(x -> x.getIdChannelsetting().equals(settingId)));

        Roundhaschannelsetting rc = new Roundhaschannelsetting();
        rc.setIdRound(round);
        rc.setIdChannelsetting(cs);
        Integer rcId = RoundHasChannelsettingDao.createRoundhaschannelsetting(rc);
        rc.setTime(new Date(5000));
        RoundHasChannelsettingDao.updateRoundhaschannelsetting(rc);
        // The time of 5000 ms after the epoch must come back as an equal Date.
        assertEquals(new Date(5000), RoundHasChannelsettingDao.readRoundhaschannelsetting(rcId).getTime());
        Roundhaschannelsetting listed = RoundHasChannelsettingDao.getAll().stream()
                .filter(x -> x.getIdRoundhaschannelsetting().equals(rcId)).findFirst().get();
        // The listed row must still link to the channel setting created above.
        assertEquals(settingId, listed.getIdChannelsetting().getIdChannelsetting());
    }

    @Test
    public void everyCodeListEntityIsReadById() {
        // get(0) throws if a list is empty, so each code list needs at least one row.
        assertNotNull(ChannelnameDao.readChannelname(ChannelnameDao.getAll().get(0).getIdChannelname()));
        assertNotNull(DiagnoseDao.readDiagnose(DiagnoseDao.getAll().get(0).getIdDiagnose()));
        assertNotNull(DiagnoseGroupDao.readDiagnoseGroup(DiagnoseGroupDao.getAll().get(0).getIdDiagnoseGroup()));
        assertNotNull(GameDao.readGame(GameDao.getAll().get(0).getIdGame()));
        assertNotNull(GamehasoutputDao.readGamehasoutput(GamehasoutputDao.getAll().get(0).getIdGamehasoutput()));
        assertNotNull(OutputDao.readOutput(OutputDao.getAll().get(0).getIdOutput()));
        assertNotNull(PresetDao.readPreset(PresetDao.getAll().get(0).getIdPreset()));
        assertNotNull(PresetHasDiagnoseDao.readPresethasdiagnose(PresetHasDiagnoseDao.getAll().get(0).getIdPresethasdiagnose()));
        assertNotNull(PresetVariantDao.readPresetVariant(PresetVariantDao.getAll().get(0).getIdPresetVariant()));
    }
}
