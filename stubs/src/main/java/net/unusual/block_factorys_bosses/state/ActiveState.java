// Stands in for the boss mod's ActiveState: a state that runs, with the ticks it has left.
package net.unusual.block_factorys_bosses.state;

public class ActiveState<T> {
    public final StateRef<T> ref;
    public int ticksLeft;

    public ActiveState(StateRef<T> ref) {
        this.ref = ref;
        ticksLeft = ref.length();
    }
}
