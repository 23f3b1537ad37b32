/*
 * Runnable that routes an Android Message by its what code to the owner's request, response,
 * refresh, status and disable handlers. Any other code goes to the superclass handleMessage.
 * ControlFlags.active is read once per run.
 */
package com.apptimize;

import android.os.Message;

class MessageDispatchTask implements Runnable {
  final ClientMessageHandler handler;
  final Message msg;

  @Override
  public void run() {
    boolean flag = ControlFlags.active;
    // Cases only fall through to the next one while the flag is set
    switch(msg.what) {
    case RemoteServiceClient.REQUEST:
      handler.owner.handleRequest(msg);
      if(!flag) {
        break;
      }
    case RemoteServiceClient.RESPONSE:
      handler.owner.handleResponse(msg);
      if(!flag) {
        break;
      }
    case RemoteServiceClient.REFRESH:
      handler.owner.refresh();
      if(!flag) {
        break;
      }
    case RemoteServiceClient.STATUS:
      // A STATUS message with no listener ends here, even when the flag is set.
      if(handler.owner.listener == null) {
        break;
      }
      // A nonzero arg1 means enabled and a zero arg1 means disabled; with the flag unset, only one
      // callback fires.
      if(msg.arg1 != 0) {
        handler.owner.listener.onEnabled();
        if(!flag) {
          break;
        }
      }
      handler.owner.listener.onDisabled();
      if(!flag) {
        break;
      }
    case RemoteServiceClient.DISABLE:
      // Marks the owner disabled and also disables the SDK as a whole.
      handler.owner.disabled = true;
      Apptimize.disable();
      if(!flag) {
        break;
      }
    default:
      ClientMessageHandler.callSuperHandleMessage(handler, msg);
    }
  }

  MessageDispatchTask(ClientMessageHandler handler, Message msg) {
    this.handler = handler;
    this.msg = msg;
  }
}
