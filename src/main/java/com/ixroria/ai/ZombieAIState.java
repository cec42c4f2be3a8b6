/*
 * Lists the zombie's AI states, grouped by behaviour. The ordinal is what travels over the
 * network, so reordering or inserting constants changes what every already-used id means.
 */
package com.ixroria.ai;

/**
 * Estados de la FSM del zombi.
 * Se sincroniza con el cliente via SyncZombieStatePacket usando su ordinal.
 */
public enum ZombieAIState {
    // ── Idle / Rest ──────────────────────────────────────────────
    IDLE,               // En reposo sin más que hacer
    LOOK_AROUND,        // Idle ambiental (mira a los lados)
    WANDER,             // Pasea
    SIT,                // Sentado en el suelo
    LIE_DOWN,           // Tumbado en el suelo
    SLEEP,              // Duerme
    GET_UP_SIT,         // Se levanta desde sentado
    GET_UP,             // Se levanta desde dormido/tumbado

    // ── Sound System ─────────────────────────────────────────────
    LISTEN,             // Quieto, escuchando
    INVESTIGATE,        // Camina hacia la fuente del sonido
    SEARCH_LOOK,        // Mirando alrededor buscando al objetivo
    ALERT,              // Alerta a la horda

    // ── Combat ───────────────────────────────────────────────────
    CHASE,              // Persigue al objetivo activamente
    ATTACK_BOTH,
    ATTACK_LEFT,
    ATTACK_RIGHT,
    ATTACK_MISS,

    // ── Traversal ────────────────────────────────────────────────
    CLIMB,              // Siguiendo una ruta de escalada generada por el pathfinder

    // ── Hit Reactions ────────────────────────────────────────────
    STUMBLE,
    STAGGER,

    // ── Death ────────────────────────────────────────────────────
    FALL,
    DEATH;

    /**
     * Deserializa un estado desde su ordinal int para recibirlo por red.
     */
    public static ZombieAIState byId(int id) {
        // values() builds a new array on each call. For example, id 3 gives SIT, while -1 or any
        // id past DEATH falls back to IDLE instead of throwing.
        ZombieAIState[] values = values();
        if (id >= 0 && id < values.length) return values[id];
        return IDLE;
    }
}
