/*
 * Binds the target game object once at construction; each send passes the method and message to
 * UnitySendMessage unchanged.
 */
package fun.quasalix.vulpesdk.common;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results to one game object of the Unity scene; the method names the C# handler.
 */
public class MsgSender {
    private final String _gameObject;

    public MsgSender(String gameObject) {
        _gameObject = gameObject;
    }

    public void send(String method, String message) {
        UnityPlayer.UnitySendMessage(_gameObject, method, message);
    }
}
