/*
 * Content screen whose entries come from the server's "recados" section.
 */
package com.bridadex.stm.radiomidia1web.activities;

public class Mural extends ContentActivity {

    public Mural() {
        super("recados");
    }
}
