/*
 * Only holds two public fields, communicator and dataHub, with no behaviour.
 */
package hub;

import communicator.Communicator;

public class ModuleCenter {

    public Communicator communicator;
    public DataHub dataHub;
}
