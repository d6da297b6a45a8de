package com.galbeno.sc.Bean;

/**
 * The answer of an entity card's activation (entitiycard/activate); the screen reads none of its fields.
 */
public class JiHuoBean {
}
