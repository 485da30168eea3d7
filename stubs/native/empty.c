/*
 * Stand-in for the native libraries the game activity loads besides the game itself
 * (libAudioDecode.so, libAudioDecode_compat.so, libOpenAL32_static.so, libYvImSdk.so): empty
 * libraries, so that System.loadLibrary finds them. No audio or voice code is rebuilt.
 */
