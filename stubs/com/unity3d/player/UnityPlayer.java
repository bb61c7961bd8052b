// Stand-in for the Unity engine's UnityPlayer, which the game brings and no registry serves.
// It writes each message to standard output, so a run shows what Unity would receive.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(final String gameObject, final String method, final String arg) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
	}
}
