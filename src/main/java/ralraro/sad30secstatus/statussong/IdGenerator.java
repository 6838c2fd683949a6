/*
 * Hands out int IDs of one fixed parity, each one two greater than the last. The constructor
 * checks that parity is 0 or 1 and that the starting ID has that parity. forOdd yields 1, 3, 5 and
 * so on. forEven drops its starting value, so forEven(4) returns 6 first. Past Integer.MAX_VALUE,
 * adding 2 wraps around but keeps the parity.
 */
package ralraro.sad30secstatus.statussong;

public class IdGenerator {
    private int nextId, parity;

    IdGenerator(int parity, int nextId) {
        Preconditions.check((parity & 1) == parity, "Generator ID %d contains" + " more than %d reserved bits", parity, 1);
        this.parity = parity;
        setNext(nextId);
    }

    public static IdGenerator forOdd() {
        return new IdGenerator(1, 1);
    }

    public static IdGenerator forEven(int nextId) {
        IdGenerator generator = new IdGenerator(0, nextId);
        generator.next();
        return generator;
    }

    private void setNext(int nextId) {
        Preconditions.check((nextId & 1) == parity, "Cannot supply target ID from different generator ID");
        this.nextId = nextId;
    }

    public int next() {
        int result = nextId;
        nextId += 2;
        return result;
    }
}
