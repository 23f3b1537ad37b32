/*
 * Coordinates messaging between processes for the agent. The constructor installs local defaults
 * for the lock, the service client and the message channel. start(Context) replaces them with a
 * PID lock file, a remote service client and, only in the service process, a ProcessMessenger.
 * Most public methods simply forward to the current serviceClient or messageService, so how they
 * behave depends on whether start has run. Lock and process-check errors are both logged and
 * recorded on the shared EventDispatcher.
 */
package com.apptimize;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AgentManager {
    /**
     * Text table filled by the first static initializer: slot 1 is the start() exception message,
     * slot 2 the lock file name, and slots 0 and 3 are log messages.
     */
    private static final String[] strings;
    private static final String TAG;
    public static boolean debugEnabled = false;
    /**
     * Cached answer for isServiceProcess. Because it is static, it is computed once per process
     * and shared by every AgentManager, and serviceProcessChecked marks that it is filled.
     */
    private static boolean serviceProcess = false;
    private static boolean serviceProcessChecked=false;

    static {
        // Builds the four-entry table: each pass turns the current encoded text into chars, XORs
        // every char with a key chosen by its position modulo 5, interns the result and stores it
        // at slot index.
        String[] decoded = new String[4];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 18;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 115;
                                break;
                            case 3:
                                key = 88;
                                break;
                            default:
                                key = 59;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    // The state picks the slot. The first result lands in slot 0, then 1, 2 and 3.
                    // The last case publishes the finished array to strings and leaves the loop.
                    switch (state) {
                        case 0:
                            decoded[index] = text;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            decoded[index] = text;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = text;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = text;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }
    
    static {
        TAG = AgentManager.class.getSimpleName(); 
    }
   
    /**
     * started gates getMessenger, broadcastUpdate and the real check in isServiceProcess. stopping
     * makes stop() disconnect at most once.
     */
    private boolean started = false;
    private boolean stopping = false;
    /**
     * Lock used by runWithLock. It is an ActivityListenerAdapter until start swaps in a
     * PidLockFile.
     */
    private AsyncOperation operation;
    private EventDispatcher dispatcher;
    private ServiceClient serviceClient;
    private MessageServiceBase messageService;
    private Map<String, Client> clients;
    private Context context;
    
    public boolean isStarted() {
        return started;
    }
    
    /**
     * Throws IllegalArgumentException for any context that is not an Application, and does so
     * before any state changes.
     */
    public void start(final Context context) {
        if (!(context instanceof Application)) 
            throw new IllegalArgumentException(strings[1]);
        this.context=context;
        
        operation = new PidLockFile(new File(
                context.getFilesDir(), strings[2]));
        // started must be true before isServiceProcess runs on the next line. Otherwise that
        // method returns true without checking, and every process would get a ProcessMessenger.
        started = true;
        // In any other process messageService is set to null, which is why getMessenger checks it
        // before use.
        messageService = isServiceProcess()
                ? new ProcessMessenger(this, 
                        context, this.dispatcher)
                : null;
        // Replaces the LocalServiceClient set by the constructor and starts connecting at once.
        serviceClient = new RemoteServiceClient(this, 
                context, this.dispatcher);
        serviceClient.connect();
    }
    
    /**
     * Returns null before start, and also when this process has no message service.
     */
    public Messenger getMessenger() {
        return started && messageService != null
                ? messageService.getMessenger()
                : null;
    }
    
    /**
     * Runs the task between operation.stop() and operation.start(), and the finally block restarts
     * the operation even if the task throws. An IOException from either call is logged and
     * recorded as LOCK_ERROR instead of propagating; if stop() throws, the task never runs.
     */
    public void runWithLock(final Runnable runnable) {
        try {
            operation.stop();
            try {
                runnable.run();
            }
            finally {
                operation.start();
            }
        }
        catch (IOException ex) {
            LogHelper.logErrorPlainThrowable(TAG, 
                    strings[0], ex);
            dispatcher.recordError(
                    Event.LOCK_ERROR, ex);
        }
    }
    
    /**
     * Installs local defaults for every collaborator so the object can be used before start.
     * clients begins empty and is filled only through addClient.
     */
    public AgentManager(final EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.operation=new ActivityListenerAdapter();
        this.clients = new HashMap<String, Client>();
        this.serviceClient = new LocalServiceClient(this);
        this.messageService = new MessengerChannel();
    }
    
    public void sendAsyncEvent(final String s, final String s2, final long n, final Object[] array) {
        this.serviceClient.sendAsync(s, s2, n, array);
    }
    
    public void unregister() {
        this.serviceClient.unregister();
    }
    
    /**
     * Before start this returns true without checking. After start it compares the process name
     * registered for ApptimizeService with the current process name once, then reuses the cached
     * static result.
     */
    public boolean isServiceProcess(){
        if (!started)
            return true;
        if (!serviceProcessChecked) {
            serviceProcess = 
                DeviceAppUtils.getServiceProcessName(context, ApptimizeService.class.getName())
                .equals(DeviceAppUtils.getCurrentProcessName(context));
            serviceProcessChecked=true;
        }
        
        return serviceProcess;
    }
    
    public void setListener(final ServiceListener listener)
    {
        serviceClient.setListener(listener);
    }
    
    /**
     * stopping is never cleared, not even by a later start, so every stop call after the first
     * does nothing.
     */
    public void stop() 
    {
        if (!stopping) {
            stopping = true;
            serviceClient.disconnect();
        }
    }
    
    /**
     * Ignored until start has run.
     */
    public void broadcastUpdate(String packageName,
            final long serverVersionSequenceNumber) {
        if (!started)
            return;
        messageService.broadcastUpdate(packageName,
                serverVersionSequenceNumber);
    }
    
    /**
     * Before start isServiceProcess returns true, so this check can report NOT_SERVICE_PROCESS
     * only after start.
     */
    public void checkServiceProcess() {
        if (!isServiceProcess()) {
            LogHelper.logErrorPlainThrowable(TAG, 
                    strings[3], 
                    new Exception());
            dispatcher.recordError(Event.NOT_SERVICE_PROCESS, new Exception());
        }
    }
    
    public void dispatchMessage(final Message message) {
        this.messageService.dispatch(message);
    }
    
    /**
     * A second client under the same name replaces the first, and getClient returns null for a
     * name never added.
     */
    public void addClient(String clientName, Client client) {
        this.clients.put(clientName, client);
    }
    
    public int getPid() {
        return serviceClient.getPid();
    }

    void handleServiceMessage(Message message) {
        this.messageService.handle(message);
    }

    public void sendPing() {
        serviceClient.ping();
    }

    public void sendCommand(String clientName, String methodName, 
            long commandSequenceNumber, Object[] args) {
        serviceClient.sendCommand(clientName, methodName,
                commandSequenceNumber, args);
    }
    
    Client getClient(String clientName) {
        return clients.get(clientName);
    }
}
