package communicator;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import protocol.Message;
import protocol.MessageType;

/**
 * Dorucuje zpravy v tomto JVM tem, kdo je vykonavaji (doer): volani metody rozhrani doerovi
 * registrovanemu pro to rozhrani, datovou zpravu doerovi registrovanemu pro tridu jejiho DTO.
 * Zprava, pro kterou neni doer registrovan, se zahodi. Posilat lze z vice vlaken najednou.
 */
public class Communicator {

    private final Map<Class, Object> doers = new ConcurrentHashMap<>();

    public Communicator() {
    }

    /**
     * @param iface rozhrani (u datovych zprav trida DTO), jehoz zpravy doer vykonava
     * @param doer objekt, ktery zpravy vykonava
     */
    public void addDoer(Class iface, Object doer) {
        doers.put(iface, doer);
    }

    /**
     * @param message zprava
     * @return navratova hodnota volane metody; null u datove zpravy, u metody bez navratove
     * hodnoty a u zpravy bez doera
     */
    public Object send(Message message) {
        if (message.getType() == MessageType.CONTROL) {
            for (Map.Entry<Class, Object> e : doers.entrySet()) {
                if (e.getKey().getName().equals(message.getInterfaceName())) {
                    Object[] args = message.getArgs() == null ? new Object[0] : message.getArgs();
                    return invoke(e.getValue(), message.getMethodName(), args);
                }
            }
            return null;
        }
        Object data = message.getData();
        Object doer = data == null ? null : doers.get(data.getClass());
        if (doer == null) {
            return null;
        }
        for (Method m : doer.getClass().getMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(data)
                    && m.getDeclaringClass() != Object.class) {
                return call(m, doer, data);
            }
        }
        return null;
    }

    private Object invoke(Object doer, String name, Object[] args) {
        for (Method m : doer.getClass().getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                return call(m, doer, args);
            }
        }
        throw new IllegalArgumentException(doer.getClass().getName() + " has no method " + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // an int parameter takes an Integer argument
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Object call(Method m, Object doer, Object... args) {
        try {
            // doers may be instances of classes that are not public, e.g. anonymous ones
            m.setAccessible(true);
            return m.invoke(doer, args);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            throw new IllegalStateException(ex.getCause());
        }
    }
}
