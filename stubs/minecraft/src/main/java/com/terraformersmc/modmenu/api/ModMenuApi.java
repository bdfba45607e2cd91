// Stand-in for Mod Menu's ModMenuApi: a mod's `modmenu` entrypoint, behind its Configure button.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
