// Stands in for the boss mod's StateController: a stack of running states, the top one active.
package net.unusual.block_factorys_bosses.state;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.stream.Collectors;

public class StateController<T> {
    private final Deque<ActiveState<T>> stack = new ArrayDeque<>();
    private final StateRef<T> idle;

    public StateController(StateRef<T> idle) {
        this.idle = idle;
        replaceAll(idle);
    }

    public ActiveState<T> replaceAll(StateRef<T> ref) {
        stack.clear();
        return push(ref);
    }

    public ActiveState<T> push(StateRef<T> ref) {
        stack.push(new ActiveState<>(ref));
        return stack.peek();
    }

    public ActiveState<T> getActiveState() {
        return stack.peek();
    }

    // The active state counts down and is dropped when its time is up; an empty stack is idle.
    public void tick() {
        if (--stack.peek().ticksLeft <= 0) stack.pop();
        if (stack.isEmpty()) replaceAll(idle);
    }

    public String toString() {
        return stack.stream().map(state -> state.ref.name()).collect(Collectors.joining(","));
    }
}
