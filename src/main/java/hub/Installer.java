/*
 * When the module is restored, builds a HubController around a new Hub, plus a DataHub. Both are
 * registered with a new Communicator under the IHub and IDataHub interfaces. It then connects the
 * database and prints all clients as a check. The communicator is kept static so that senders and
 * HubController can reach it through getCommunicator.
 */
package hub;

import communicator.Communicator;

import dao.ClientDao;

import database.NewDatabase;

import interfaces.IDataHub;
import interfaces.IHub;

import java.util.Arrays;
import java.util.List;

import org.openide.modules.ModuleInstall;

public class Installer extends ModuleInstall {

    private HubController hubCon;
    private DataHub dataHub;
    private static Communicator communicator;

    @Override
    public void restored() {
        hubCon = new HubController(new Hub());
        dataHub = new DataHub();
        communicator = new Communicator();
        communicator.addDoer(IHub.class,hubCon);
        communicator.addDoer(IDataHub.class,dataHub);

        NewDatabase database = new NewDatabase();
        database.connect("eegAinaPU");

        // kontrolny vypis klientov z databazy
        List list = ClientDao.getAll();
        System.out.println("===========================");
        System.out.println(Arrays.toString(list.toArray()));
        System.out.println("===========================");
    }

    /**
     * Returns null until restored has run.
     */
    public static Communicator getCommunicator() {
        return communicator;
    }
}
