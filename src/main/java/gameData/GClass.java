/*
 * Pairs a display name with a game Class; toString returns only the name, so list displays show
 * that text.
 */
package gameData;

public class GClass {
    String name;
    Class game;

    public String getName() {
        return name;
    }

    public Class getGame() {
        return game;
    }

    public GClass(String name, Class game) {
        this.name = name;
        this.game = game;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
