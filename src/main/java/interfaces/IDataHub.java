/*
 * Declares the data operations the hub offers. Filtered list queries take an int id (therapist,
 * center, client or session). Writes pass whole entity objects to create or update. Code lists
 * such as diagnoses, presets, channel names, outputs and games are read without arguments.
 */
package interfaces;

import entities.Channelname;
import entities.Client;
import entities.Clienthasdiagnose;
import entities.Diagnose;
import entities.DiagnoseGroup;
import entities.Game;
import entities.Output;
import entities.Personnel;
import entities.Preset;
import entities.Round;
import entities.Session;
import entities.Therapy;

import java.util.List;

/**
 * Sluzba s daty centra (klienti, terapie, sezeni, kola a ciselniky), kterou modul hub
 * poskytuje klientum.
 */
public interface IDataHub {

    List<Personnel> getTherapists();

    List<Client> getAllClients();

    /**
     * Filters clients by a therapist's id, while getClientsForCenter below filters by a center's
     * id.
     */
    List<Client> getClientsForTherapist(int idTherapist);

    List<Client> getClientsForCenter(int idCenter);

    void createClient(Client newClient);

    void updateClient(Client newClientData);

    /**
     * Despite the singular name, this returns every therapy of the given client id as a list.
     */
    List<Therapy> getTherapy(int idClient);

    List<Diagnose> getDiagnoses();

    /**
     * Client–diagnose links are the only records here with a delete operation; the others have
     * only create and update.
     */
    void updateClienthasdiagnose(Clienthasdiagnose data);

    void createClienthasdiagnose(Clienthasdiagnose data);

    void deleteClienthasdiagnose(Clienthasdiagnose data);

    void updateTherapy(Therapy data);

    void createTherapy(Therapy data);

    List<Preset> getPresets();

    List<DiagnoseGroup> getDiagnoseGroups();

    List<Channelname> getChannelNames();

    /**
     * Sessions and rounds follow the same shape: read the list by the owning client or session id,
     * then create or update one entity at a time.
     */
    List<Session> getClientSessions(int idClient);

    void createSession(Session newSession);

    void updateSession(Session newSessionData);

    List<Round> getSessionRounds(int idSession);

    void createRound(Round newRound);

    void updateRound(Round newRoundData);

    List<Output> getOutputs();

    List<Game> getGames();
}
