/*
 * Implements IDataHub by passing each call to static methods of the DAO classes, so the class
 * holds no state of its own. Most methods return a DAO's full list or pass one entity on to be
 * created, updated or deleted. A few reads instead follow the entity relations of a record they
 * load: therapist to therapies to clients, client to therapies to sessions, and session to rounds.
 * The loaded record is used directly, with no null check.
 */
package hub;

import dao.ChannelnameDao;
import dao.ClientDao;
import dao.ClienthasdiagnoseDao;
import dao.DiagnoseDao;
import dao.DiagnoseGroupDao;
import dao.GameDao;
import dao.OutputDao;
import dao.PersonnelDao;
import dao.PresetDao;
import dao.RoundDao;
import dao.SessionDao;
import dao.TherapyDao;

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

import interfaces.IDataHub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Třída obsahující primární implementaci rozhraní {@link interfaces.IDataHub
 * IDataHub}, deleguje akce na DAO objekty z package
 * {@link dao}.
 */
public class DataHub implements IDataHub {

    @Override
    public List<Personnel> getTherapists() {
        return PersonnelDao.getAll();
    }

    @Override
    public List<Client> getAllClients() {
        return ClientDao.getAll();
    }

    @Override
    public List<Client> getClientsForTherapist(int idTherapist) {
        Personnel p = PersonnelDao.readPersonnel(idTherapist);
        // A HashSet lists a client with several therapies only once. That relies on the equals and
        // hashCode of Client: with therapies for clients A, A and B the result has two entries.
        Set<Client> clientSet = new HashSet<Client>();
        for (Therapy t : p.getTherapyList()) {
            clientSet.add(t.getIdClient());
        }
        // The set is copied into the List the interface returns, so the order follows HashSet
        // iteration and can change between calls.
        List<Client> ret = new ArrayList<Client>();
        for (Client client : clientSet){
            ret.add(client);
        }
        return ret;
    }

    @Override
    public List<Client> getClientsForCenter(int idCenter) {
        // idCenter se nepouziva, vraci vsetkych klientov
        return ClientDao.getAll();
    }

    @Override
    public void createClient(Client newClient) {
        ClientDao.createClient(newClient);
    }

    @Override
    public void updateClient(Client newClientData) {
        ClientDao.updateClient(newClientData);
    }

    @Override
    public List<Therapy> getTherapy(int idClient) {
        // Therapies come from the list held on the client entity, not from a TherapyDao query.
        return ClientDao.readClient(idClient).getTherapyList();
    }

    @Override
    public List<Diagnose> getDiagnoses() {
        return DiagnoseDao.getAll();
    }

    @Override
    public void updateClienthasdiagnose(Clienthasdiagnose data) {
        ClienthasdiagnoseDao.updateClienthasdiagnose(data);
    }

    @Override
    public void createClienthasdiagnose(Clienthasdiagnose data) {
        ClienthasdiagnoseDao.createClienthasdiagnose(data);
    }
    @Override
    public void deleteClienthasdiagnose(Clienthasdiagnose data) {
        ClienthasdiagnoseDao.delete(data);
    }
    
    @Override
    public void updateTherapy(Therapy data) {
        TherapyDao.updateTherapy(data);
    }

    @Override
    public void createTherapy(Therapy data) {
        TherapyDao.createTherapy(data);
    }
    
	@Override
	public List<Preset> getPresets() {
		return PresetDao.getAll();
	}
	
	@Override
	public List<DiagnoseGroup> getDiagnoseGroups() {
		return DiagnoseGroupDao.getAll();
	}

	@Override
	public List<Channelname> getChannelNames() {
		return ChannelnameDao.getAll();
	}

    @Override
    public List<Session> getClientSessions(int idClient) {
        List<Session> ret = new ArrayList<>();
        // Sessions are flattened in therapy-list order. Therapies with 3 and 2 sessions give 5
        // entries, and the first therapy's sessions come first.
        for(Therapy t : ClientDao.readClient(idClient).getTherapyList()){
            ret.addAll(t.getSessionList());
        }
        return ret;
    }

    @Override
    public void createSession(Session newSession) {
        SessionDao.createSession(newSession);
    }

    @Override
    public void updateSession(Session newSessionData) {
        SessionDao.updateSession(newSessionData);
    }

    @Override
    public List<Round> getSessionRounds(int idSession) {
        // Rounds come from the list held on the session entity read by id.
        return SessionDao.readSession(idSession).getRoundList();
    }

    @Override
    public void createRound(Round newRound) {
        RoundDao.createRound(newRound);
    }

    @Override
    public void updateRound(Round newRoundData) {
        RoundDao.updateRound(newRoundData);
    }

	@Override
	public List<Output> getOutputs() {
        return OutputDao.getAll();
    }

	@Override
	public List<Game> getGames() {
		return GameDao.getAll();
	}
}
