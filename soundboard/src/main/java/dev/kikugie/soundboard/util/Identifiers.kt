/*
 * Builds a class_2960 identifier in the soundboard namespace from the given path.
 */
package dev.kikugie.soundboard.util

import net.minecraft.class_2960

fun modId(path: String) = class_2960("soundboard", path)
