package protocol;

import java.io.Serializable;

/**
 * Zprava mezi moduly platformy: bud volani metody pojmenovaneho rozhrani s argumenty
 * ({@link MessageType#CONTROL}), nebo datova zprava s jednim DTO ({@link MessageType#DATA}).
 */
public class Message implements Serializable {

    private final String interfaceName;
    private final MessageType type;
    private final String methodName;
    private final Object[] args;
    private final Object data;

    /**
     * Volani metody rozhrani.
     *
     * @param interfaceName plne jmeno rozhrani
     * @param type druh zpravy
     * @param methodName jmeno metody
     * @param args argumenty metody
     */
    public Message(String interfaceName, MessageType type, String methodName, Object[] args) {
        this.interfaceName = interfaceName;
        this.type = type;
        this.methodName = methodName;
        this.args = args;
        this.data = null;
    }

    /**
     * Datova zprava.
     *
     * @param data prenasene DTO
     */
    public Message(Object data) {
        this.interfaceName = null;
        this.type = MessageType.DATA;
        this.methodName = null;
        this.args = null;
        this.data = data;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public MessageType getType() {
        return type;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    public Object getData() {
        return data;
    }
}
