/* Stand-in for the game engine's native library, libcocos2dcpp: the engine's native code is not
   rebuilt here, so the library the game loads is empty. */
