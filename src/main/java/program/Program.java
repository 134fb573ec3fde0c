/*
 * Defines a small instruction set that moves integers between a Liukuhihna, a single hand value
 * and a numbered memory, plus a Program that holds, parses, saves, runs and tests lists of these
 * instructions. Each instruction class has a prototype in a static registry, and parsing asks that
 * registry for a fresh copy by abbreviation or by name, then fills in its parameters. Running
 * builds a Data holding the shared instruction list, a step index, the hand and a copy of the
 * memory. It then calls each instruction's step until the list ends or a message comes back.
 * runTests runs one program against many input lines and compares the Liukuhihna output with the
 * expected text.
 */
package program;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Scanner;

public class Program {
    /**
     * Marks an empty hand or memory cell. Because it is an ordinary int, any computed or loaded
     * value equal to it is also treated as empty.
     */
    public static final int TYHJA = -999;
    /**
     * Memory size used when runTests loads memory.
     */
    public static final int MUISTI = 100;
    public static enum RunErrors { none, notEmpty, loopForEver, error, errorResult };

    /**
     * Display inverse of toInt: the empty marker becomes "" and any other value becomes its
     * decimal text.
     */
    public static String str(int n) {
        if (n == TYHJA) return "";
        return "" + n;
    }

    /**
     * Any text Integer.parseInt rejects yields TYHJA, including text with surrounding spaces, so "
     * 7" gives TYHJA and not 7.
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch(NumberFormatException ex) { }
        return TYHJA;
    }
    
    /**
     * Mutable state for one execution; instructions read and change it only through these methods
     * during step.
     */
    public static class Data {
        private Komennot komennot;
        private Liukuhihna liukuhihna;
        private int [] muisti = new int[MUISTI];
        /**
         * Index into komennot of the next instruction to run; moving past the end finishes the
         * run.
         */
        private int step = 0;
        private int kasi = TYHJA;
        
        /**
         * Fills every cell with TYHJA so that reading a cell before writing it reports an empty
         * cell instead of 0.
         */
        public Data(Komennot komennot, Liukuhihna liukuhihna) {
            this.komennot = komennot;
            this.liukuhihna = liukuhihna;
            for(int i=0; i<muisti.length; i++) muisti[i] = TYHJA;
        }
        
        /**
         * Copies element by element so a run cannot change the caller's array; the size follows
         * the given array, not MUISTI.
         */
        public Data(Komennot komennot, Liukuhihna liukuhihna, int [] muisti) {
            this.komennot = komennot;
            this.liukuhihna = liukuhihna;
            this.muisti = new int[muisti.length];
            for(int i=0; i<muisti.length; i++) this.muisti[i] = muisti[i];
        }
        
    	public Liukuhihna getLiukuhihna() {
    		return liukuhihna;
    	}
        
        public Komento getKomento() {
            // A null result means the run has finished, which suorita treats as a normal end.
            if(step >= komennot.size()) return null;
            return komennot.get(step);
        }
        
       /**
        * Places step on the matching Label itself, and that Label's own step then moves past it.
        * Returns an error message when no label matches, otherwise null.
        */
       public String jumpLabel(String nimi) {
            int i = komennot.paikka(nimi);
            if(i < 0) return "Hyppypaikkaa " + nimi + " ei ole";
            step = i;
            return null;
        }
            
        public void set(int arvo, int index) {
            muisti[index] = arvo;
        }
        
        /**
         * An index outside 0..length-1 throws ArrayIndexOutOfBoundsException; no instruction
         * range-checks its parameter.
         */
        public int get(int index) {
            return muisti[index];
        }
        
        public void nextStep() {
            step++;
        }
        
        public int getKasi() {
            return kasi;
        }
        
        public void setKasi(int arvo) {
            kasi = arvo;
        }

        public int getStep() {
            return step;
        }

        public int[] getMuisti() {
            return muisti;
        }

        public void setStep(int i) {
            step = i;
        }
    }
    
    /**
     * step returns null on success, "" to stop normally, or any other text as an error. luo makes
     * a blank instance. luoSama parses a text line into a new instance, or returns null when the
     * line is not this instruction.
     */
    public interface Komento {
            String toString();
            String getNimi();
            String step(Data data);
            boolean onkoLyhenne(char c);
            Komento luo();
            Komento luoSama(String s);
            int paramCount();
            void setParam(int index, String param);
            String getParam(int index);
            String toFileString();
            String toHelpString();
    }

    /**
     * Base for all instructions: it stores the abbreviation and the upper-cased name, and by
     * default has no parameters.
     */
    public static abstract class PerusKomento implements Komento {
        char lyhenne;
        String nimi;
        
        public PerusKomento(char lyhenne, String nimi) {
            this.lyhenne = lyhenne;
            this.nimi = nimi.toUpperCase();
        }
        
        @Override
        public String getNimi() { return nimi; }
        
        @Override
        public String toString() {
            return getNimi();
        }
        
        @Override
        public boolean onkoLyhenne(char c) {
            // Both sides are lower-cased, so 'z' and 'Z' both select JumpIfZero.
            if(Character.toLowerCase(lyhenne) == Character.toLowerCase(c)) return true;
            return false;
        }
        
        @Override
        public Komento luoSama(String s) {
            // Splits on a space or "(". "ADD(5)" gives "ADD" and "5)", and removing ")" leaves
            // parameter "5". "add 5" also matches because the name comparison ignores case. Only
            // the second piece is used.
            String [] osat = s.split("[ \\(]");
            if(!osat[0].trim().equalsIgnoreCase(nimi)) return null;
            Komento uusi = luo();
            if(osat.length == 1) return uusi;
            String params = osat[1].replaceAll("\\)", "").trim();
            // Comma-separated values go to consecutive indexes; one-parameter instructions ignore
            // the index.
            String [] prms = params.split(",");
            for(int i=0; i<prms.length; i++) {
                String p = prms[i].trim();
                uusi.setParam(i, p);
            }
            return uusi;
        }
        
        @Override
        public int paramCount() {
            return 0;
        }
        
        @Override
        public void setParam(int index, String param) {
        }
        
        @Override
        public String getParam(int index) {
            return "";
        }
        
        @Override
        public String toFileString() {
            // File form is the abbreviation followed by space-separated parameters, such as "a 5",
            // which parse reads back through the abbreviation.
            StringBuilder sb = new StringBuilder("" + lyhenne);
            for(int i=0; i<paramCount(); i++) sb.append(" "+getParam(i));
            return sb.toString();
        }
        
        @Override
        public String toHelpString() {
            StringBuilder sb = new StringBuilder(lyhenne + " " + nimi);
            if(paramCount() > 0) sb.append("(param)");
            return sb.toString();
        }

    }
    
    /**
     * Placeholder created by insert. It is not in the registry, so it cannot be parsed, and
     * toFileString skips it when saving.
     */
    public static class Nop extends PerusKomento {
        public Nop() {
            super(' ', "");
        }
        
        @Override
        public Komento luo() {
            return new Nop();
        }
        
        public String step(Data data) {
            data.nextStep();
            return null;
        }
    }
    
    public static class Input extends PerusKomento {
        public Input() {
            super('i', "INPUT");
        }
        
        @Override
        public Komento luo() {
            return new Input();
        }
        
        public String step(Data data) {
        	// Returns "" when no input remains, which suorita treats as a normal end rather than
        	// an error.
        	if(!data.getLiukuhihna().isInput()) return "";
            data.setKasi(data.getLiukuhihna().get());
            data.nextStep();
            return null;
        }
    }
    
    public static class Output extends PerusKomento {
        public Output() {
            super('o', "OUTPUT");
        }
        
        @Override
        public Komento luo() {
            return new Output();
        }
        
        /**
         * Sends the hand value and then empties the hand, so a second Output needs a new value
         * first.
         */
        public String step(Data data) {
            int k = data.getKasi();
            if(k == TYHJA) return "Käsi tyhjä";
            data.getLiukuhihna().put(k);
            data.nextStep();
            data.setKasi(TYHJA);
            return null;
        }
        
        @Override
        public int paramCount() {
            return 0;
        }
    }
    
    /**
     * Instructions with one integer parameter, such as a memory index or a literal.
     */
    public static abstract class Komento1Int extends PerusKomento {
        private int param;
    
        public Komento1Int(char lyhenne, String nimi) {
            super(lyhenne, nimi);
        }
        
        public String step(Data data) {
            data.getLiukuhihna().put(data.getKasi());
            data.nextStep();
            return null;
        }
        
        @Override
        public int paramCount() {
            return 1;
        }
        
        /**
         * Text that is not a number leaves the previous value, which is 0 for a new instance, so
         * "a x" becomes ADD(0).
         */
        @Override
        public void setParam(int index, String param) {
            try {
                this.param = Integer.parseInt(param);
            } catch(NumberFormatException e) {
            }
        }
        
        public int getParam() {
            return param;
        }
        
        @Override
        public String getParam(int index) {
            return param+"";
        }
        
        @Override
        public String toString() {
            return getNimi() +"(" + getParam() + ")";
        }
    }
    
    public static class Add extends Komento1Int {
        public Add() {
            super('a', "ADD");
        }
        
        @Override
        public Komento luo() {
            return new Add();
        }
        
        /**
         * A sum can land on the empty marker: hand -1000 plus memory value 1 gives -999, and the
         * hand then reads as empty.
         */
        public String step(Data data) {
            int k = data.getKasi();
            int m = data.get(getParam());
            if(k == TYHJA) return "Käsi tyhjä";
            if(m == TYHJA) return "Muisti " + getParam() + " on tyhjä";
            data.setKasi(k+m);
            data.nextStep();
            return null;
        }
    }
    
    public static class Sub extends Komento1Int {
        public Sub() {
            super('s', "SUB");
        }
        
        @Override
        public Komento luo() {
            return new Sub();
        }
        
        /**
         * Subtracts the memory value from the hand; the same empty-marker collision applies, for
         * example 0 minus 999.
         */
        public String step(Data data) {
            int k = data.getKasi();
            int m = data.get(getParam());
            if(k == TYHJA) return "Käsi tyhjä";
            if(m == TYHJA) return "Muisti " + getParam() + " on tyhjä";
            data.setKasi(k-m);
            data.nextStep();
            return null;
        }
    }
    
    public static class CopyTo extends Komento1Int {
        public CopyTo() {
            super('t', "COPYTO");
        }
        
        @Override
        public Komento luo() {
            return new CopyTo();
        }
        
        /**
         * The hand keeps its value after the copy, so one value can be stored in several cells.
         */
        public String step(Data data) {
            int k = data.getKasi();
            if(k == TYHJA) return "Käsi tyhjä";
            data.set(k, getParam());
            data.nextStep();
            return null;
        }
    }
    
    public static class CopyFrom extends Komento1Int {
        public CopyFrom() {
            super('f', "COPYFROM");
        }
        
        @Override
        public Komento luo() {
            return new CopyFrom();
        }
        
        /**
         * Reading leaves the memory cell unchanged.
         */
        public String step(Data data) {
            int m = data.get(getParam());
            if(m == TYHJA) return "Muisti " + getParam() + " on tyhjä";
            data.setKasi(m);
            data.nextStep();
            return null;
        }
    }
    
    public static class Hand extends Komento1Int {
        public Hand() {
            super('h', "HAND");
        }
        
        @Override
        public Komento luo() {
            return new Hand();
        }
        
        /**
         * Loads the literal parameter with no check, so HAND(-999) leaves the hand empty.
         */
        public String step(Data data) {
            data.setKasi(getParam());
            data.nextStep();
            return null;
        }
    }

    /**
     * Instructions with one text parameter: a label name or a jump target.
     */
    public static abstract class Komento1String extends PerusKomento {
        private String param;
    
        public Komento1String(char lyhenne, String nimi) {
            super(lyhenne, nimi);
            // "???" shows an unset parameter; jumping to it fails unless a label has that exact
            // name.
            param = "???";
        }
        
        @Override
        public int paramCount() {
            return 1;
        }
        
        @Override
        public void setParam(int index, String param) {
            this.param = param;
        }
        
        public String getParam() {
            return param;
        }
        
        @Override
        public String getParam(int index) {
            return param;
        }
        
        @Override
        public String toString() {
            return getNimi() +"(" + getParam() + ")";
        }
    }
    
    /**
     * Does nothing at run time except advance; its parameter is the name that the jumps search
     * for.
     */
    public static class Label extends Komento1String {
        public Label() {
            super('.', "LABEL");
        }
        
        public String step(Data data) {
            data.nextStep();
            return null;
        }
        
        @Override
        public Komento luo() {
            return new Label();
        }
        
        /**
         * Everything before the first ":" becomes the name, for example "loop:" gives "loop".
         * Registry order puts Label before the jump instructions, so any line containing ":" that
         * no earlier entry accepts becomes a Label.
         */
        @Override
        public Komento luoSama(String s) {
            int i = s.indexOf(":");
            if(i < 0) return null;
            Komento uusi = luo();
            uusi.setParam(0, s.substring(0,i));
            return uusi;
            
        }
        
        @Override
        public String toString() {
            // Produces the "name:" form that luoSama parses back.
            return getParam()+":";
        }
    }
    
    public static class Jump extends Komento1String {
        public Jump() {
            super('j', "JUMP");
        }
        
        public String step(Data data) {
            return data.jumpLabel(getParam());
        }
        
        @Override
        public Komento luo() {
            return new Jump();
        }
    }
    
    public static class JumpIfZero extends Komento1String {
        public JumpIfZero() {
            super('Z', "JUMPIFZERO");
        }
        
        /**
         * The hand is not consumed. A non-zero value falls through to the next instruction, and
         * zero jumps.
         */
        public String step(Data data) {
            int k = data.getKasi();
            if(k == TYHJA) return "Käsi tyhjä JIFZ";
            if(k != 0) {
                data.nextStep();
                return null;
            }
            return data.jumpLabel(getParam());
        }
        
        @Override
        public Komento luo() {
            return new JumpIfZero();
        }
    }
    
    public static class JumpIfNeg extends Komento1String {
        public JumpIfNeg() {
            super('N', "JUMPIFNEG");
        }
        
        /**
         * Only a negative hand jumps. Zero and positive values fall through.
         */
        public String step(Data data) {
            int k = data.getKasi();
            if(k == TYHJA) return "Käsi tyhjä JIFN";
            if(k >= 0) {
                 data.nextStep();
                return null;
            }
            return data.jumpLabel(getParam());
        }
        
        @Override
        public Komento luo() {
            return new JumpIfNeg();
        }
    }
    
    /**
     * Instruction list with label lookup: paikka returns the index of the first Label whose name
     * matches exactly, case-sensitively, or -1.
     */
    public static class Komennot extends ArrayList<Komento> {
        private static final long serialVersionUID = 1L;
        
        public int paikka(String nimi) {
            for(int i=0; i<size(); i++) {
                Komento k = get(i);
                if(k instanceof Label && k.getParam(0).equals(nimi)) return i;
            }
            return -1;
        }
    }
    
    /**
     * This program's own instructions; Data objects created by luoData share this same list.
     */
    private Komennot komennot = new Komennot();

    /**
     * Prototypes. The list order decides which entry claims a text line first in
     * getKomento(String).
     */
    private static  Komennot kaikkiKomennot = new Komennot();
    static {
        kaikkiKomennot.add(new Input());
        kaikkiKomennot.add(new Output());
        kaikkiKomennot.add(new Add());
        kaikkiKomennot.add(new Sub());
        kaikkiKomennot.add(new CopyTo());
        kaikkiKomennot.add(new CopyFrom());
        kaikkiKomennot.add(new Label());
        kaikkiKomennot.add(new Jump());
        kaikkiKomennot.add(new JumpIfZero());
        kaikkiKomennot.add(new JumpIfNeg());
        kaikkiKomennot.add(new Hand());
    }
    
    public static Komennot getKomennot() {
        return kaikkiKomennot;
    }
    
    /**
     * Returns a new instance, so the shared prototypes never hold parameters.
     */
    public static Komento getKomento(char lyhenne) {
        for(Komento k : kaikkiKomennot) {
            if(k.onkoLyhenne(lyhenne)) return k.luo();
        }
        return null;
    }
    
    public static Komento getKomento(String s) {
        for(Komento k : kaikkiKomennot) {
            Komento uusi = k.luoSama(s);
            if(uusi != null) return uusi;
        }
        return null;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(Komento k : komennot) {
            sb.append(k.toString() + "\n");
        }
        return sb.toString();
    }
    
    public String toFileString() {
        StringBuilder sb = new StringBuilder();
        for(Komento k : komennot) {
            if(k instanceof Nop) continue;
            sb.append(k.toFileString() + "\n");
        }
        return sb.toString();
    }
    
    public static String toHelpString() {
        StringBuilder sb = new StringBuilder();
        for(Komento k : kaikkiKomennot) {
            if(k instanceof Nop) continue;
            sb.append(k.toHelpString() + "\n");
        }
        return sb.toString();
    }
    
    /**
     * Accepts two forms: an abbreviation with space-separated parameters, such as "a 5", or the
     * full text, such as "ADD(5)". A line starting with a space has an empty first token and is
     * ignored. A single character that is not a known abbreviation falls through to the full-text
     * form. Unrecognised lines are dropped silently.
     */
    public void parse(String s) {
        String [] palat = s.split(" ");
        if(palat[0].length() == 0) return;
        if(palat[0].length() == 1) {
            char c = palat[0].charAt(0);
            Komento k = getKomento(c);
            if(k != null) {
                // Extra tokens are ignored, and missing ones leave the default parameter value.
                for(int i=0; i<k.paramCount() && i+1<palat.length; i++) {
                    k.setParam(i, palat[i+1]);
                }
                lisaa(k);
                return;
            }
        }
        Komento k = getKomento(s);
        if(k == null) return;
        lisaa(k);
    }
    
    public void lisaa(Komento komento) {
        komennot.add(komento);
    }
    
    /**
     * Runs from the current step of data and returns null on a normal end or the error text.
     */
    public String suorita(Data data) {
        Komento k;
        int askeleet = 0;
        while(true) {
            k = data.getKomento();
            if(k == null) return null;
            String virhe = k.step(data);
            if(virhe != null) {
                // an empty message means the input ran out: a normal end
                if(virhe.isEmpty()) return null;
                return virhe;
            }
            askeleet++;
            // The check runs after counting, so the 1001st successful step returns this message
            // even if the program would end next; an endless JUMP loop stops here.
            if(askeleet > 1000) {
                return "Ikuinen silmukka";
            }
        }
    }
    
    public Data luoData(Liukuhihna liukuhihna) {
        return new Data(komennot, liukuhihna);
    }
    
    public Data luoData(Liukuhihna liukuhihna, int [] muisti) {
        return new Data(komennot, liukuhihna, muisti);
    }
    
    public Komento getKomento(int i) {
        if(i >= komennot.size()) return null;
        return komennot.get(i);
    }
    
    /**
     * Only positions 0..size-1 are accepted, so a Nop can be placed before an existing instruction
     * but never appended at the end.
     */
    public Komento insert(int i) {
        if(i < 0) return null;
        if(i >= komennot.size()) return null;
        Komento k = new Nop();
        komennot.add(i, k);
        return k;
    }

    public void delete(int i) {
        if(i < 0) return;
        if(i >= komennot.size()) return;
        komennot.remove(i);
    }

    public void clear() {
        komennot.clear();
    }
    
    public int size() {
    	return komennot.size();
    }
    
    public void setKomento(int i, Komento k) {
    	komennot.set(i, k);
    }

    /**
     * Writes the file form to file and the listing to the canonical path with every ".prg"
     * replaced by ".txt". PrintStream does not throw on write errors, so checkError is used to
     * detect them.
     */
    public static void saveProgram(File file, Program ohjelma) {
        if(file == null) return;
        try {
            try (PrintStream fo = new PrintStream(new FileOutputStream(file.getCanonicalPath(), false))) {
                fo.print(ohjelma.toFileString());
                if(fo.checkError()) throw new IOException("Tallennus ei onnistunut: " + file);
            }
            File fileTxt = new File(file.getCanonicalPath().replaceAll("\\.prg", ".txt"));
            try (PrintStream fo = new PrintStream(new FileOutputStream(fileTxt.getCanonicalPath(), false))) {
                fo.print(ohjelma.toString());
                if(fo.checkError()) throw new IOException("Tallennus ei onnistunut: " + fileTxt);
            }
        }  catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
    
    /**
     * Clears the program first, so a missing file leaves it empty. Lines are not trimmed, and
     * Scanner.hasNext stops once only whitespace remains.
     */
    public static void readProgram(File file, Program ohjelma) {
        ohjelma.clear();
        try (Scanner fi = new Scanner(new FileInputStream(file))) {
            while(fi.hasNext()) {
            String rivi = fi.nextLine();
                ohjelma.parse(rivi);
            }
        }  catch (FileNotFoundException ex) {
        }
    }
    
    public void fromString(String text) {
        clear();
        String[] lines = text.split("\n");
        for(String s : lines) {
            parse(s.trim());
        }
    }

    /**
     * Parses comma-separated values from the file. "5,,7" with size 4 gives [5, TYHJA, 7, TYHJA],
     * and values beyond muistinKoko are ignored.
     */
    public static int[] openMemory(File file, int muistinKoko) {
        int [] muisti = new int[muistinKoko];
        for(int i=0; i<muistinKoko; i++) {
            muisti[i] = Program.TYHJA;
        }
        if(file == null) return muisti;
	String rivi = Tiedosto.readTextFile(file).trim();
	String [] palat = rivi.split(",");
	for(int i=0; i<Math.min(palat.length, muistinKoko); i++) {
            muisti[i] = Program.toInt(palat[i]);
	}
        return muisti;
    }

    /**
     * output is replaced with the Liukuhihna contents and errors is appended to. A run error is
     * reported before leftover input is checked, so error takes precedence over notEmpty.
     */
    public RunErrors run(String inputText, StringBuilder errors,
                                    StringBuilder output, int [] muisti) {
        Liukuhihna liukuhihna = new Liukuhihna(inputText);
        Program.Data data = luoData(liukuhihna, muisti);
        String virhe = suorita(data);
        output.delete(0, output.length());
        output.append(liukuhihna.toString());
        if(virhe != null) {
            errors.append(virhe);
            return RunErrors.error;
        }
		String lh = data.getLiukuhihna().inputToString().trim();
		if(!lh.equals("")) {
			errors.append("Liukuhihna ei ole tyhjä: "+lh);
			return RunErrors.notEmpty;
        }
        return RunErrors.none;
    }
    
    /**
     * Each line has the form "input -> expected", where "_" stands for a space, so "_" alone
     * expects empty output. Returns "" for an empty program.
     */
    public String runTests(String tests, File muistiFile) {
    	if(size() == 0) return "";
        String [] testSet = tests.split("\n");
        int ok = 0;
        int notEmpty = 0;
        int testcount = 0;
        StringBuilder res = new StringBuilder();
        for(int i=0; i<testSet.length; i++) {
            StringBuilder output = new StringBuilder();
            // Memory is reloaded for every test, so cells written by one test do not carry into
            // the next.
            int [] muisti = openMemory(muistiFile, Program.MUISTI);
            String ts = testSet[i].trim();
            if(ts.length() == 0) continue;
            String [] tc = testSet[i].split("->");
            int n = i + 1;
            StringBuilder errors = new StringBuilder();
            Program.RunErrors runResult =
                    run(tc[0].trim(), errors, output, muisti);
            boolean tarkista = (runResult == Program.RunErrors.none) ||
                    (runResult == Program.RunErrors.notEmpty);
            // A line without an expected result is reported and not counted in testcount.
            if(tc.length < 2) {
                res.append(n + ": "+ ts + " Virhe! Tulos puuttuu\n");
                String tulos = output.toString().trim();
                if(tulos.equals("")) tulos = "_";
                String nuoli = "->";
                if(testSet[i].indexOf(nuoli) >= 0) nuoli = "";
                testSet[i] += " " + nuoli + " " + tulos;
                continue;
            }
            testcount++;
            String outp = output.toString().trim();
            String error = "";
            // Output is compared only when the run ended without error. On a mismatch the message
            // shows the actual output in place of the run's error text.
            if(tarkista) {
                if(!outp.equals(tc[1].replace('_', ' '). trim())) {
                    error += " Virhe! Tuli: " + (outp + " ");
                    runResult = Program.RunErrors.errorResult;
                } else {
                    // A matching output with input left over is counted apart from ok, and its
                    // "Liukuhihna ei ole tyhjä" text is reported.
                    if(runResult == Program.RunErrors.notEmpty) {
                        notEmpty++;
                    } else {
                        ok++;
                        res.append(n + ": "+ ts + " OK\n");
                        continue;
                    }
                }
            }
            if(error.isEmpty()) error = errors.toString();
            if(!error.isEmpty()) {
                res.append(n + ": "+ ts + " " + error + "\n");
            }
        }
        String ne = "";
        if(notEmpty > 0) {
        	ne = " Ei tyhjiä: " + notEmpty + ".";
        }
        // For example, with 3 counted tests, 1 ok and 1 notEmpty, the summary is "Oikeita 1.
        // Vääriä 1. Ei tyhjiä: 1.".
        return "Oikeita "+ok+". Vääriä " + (testcount - ok - notEmpty) + "."
              + ne + "\n" + res.toString();
    }
    
    
    /**
     * args[0] is the program file, args[1] the test file and the optional args[2] a memory file;
     * with no memory file every cell starts empty.
     */
    public static void main(String [] args) {
        Program ohjelma = new Program();
        readProgram(new File(args[0]), ohjelma);
        String tests = Tiedosto.readTextFile(args[1]);
        File muistiFile = null;
        if(args.length > 2) {
    		muistiFile = new File(args[2]);
        }
        String res = ohjelma.runTests(tests, muistiFile);
        System.out.println(res);
    }
    

}
