package com.pelvevan.voice.idiom_game;

public final class R {
}
