/*
 * Holds a queue of integers parsed from whitespace-separated text, and a list of integers written
 * out. get takes from the front, put appends, and both lists print space-separated through
 * Program.str.
 */
package program;

import java.util.ArrayList;

public class Liukuhihna {
    private ArrayList<Integer> input = new ArrayList<>();
    private ArrayList<Integer> output = new ArrayList<>();

    public Liukuhihna(String inputText) {
        for(String s : inputText.trim().split("\\s+")) {
            // An empty or blank text still splits into one empty token, which this check skips, so
            // the queue starts empty.
            if(!s.isEmpty()) input.add(Program.toInt(s));
        }
    }

    public boolean isInput() {
        return !input.isEmpty();
    }

    public int get() {
        // Throws on an empty queue, so callers check isInput first.
        return input.remove(0);
    }

    public void put(int arvo) {
        output.add(arvo);
    }

    @Override
    public String toString() {
        return String.join(" ", output.stream().map(Program::str).toList());
    }

    public String inputToString() {
        return String.join(" ", input.stream().map(Program::str).toList());
    }
}
