/*
 * Stand-in for Unity's player activity (the game engine, which can't be had here): a plain Activity
 * that the launch gate starts. A real Unity export links Unity's own class instead.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
