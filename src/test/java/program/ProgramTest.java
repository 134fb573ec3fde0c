/*
 * Tests Program end to end through its command-line main with captured stdout, and through aja,
 * which runs a parsed program on given input. Other tests go straight at parsing and printing,
 * saving and reading, editing, and single-stepping. Files live in a fresh JUnit temporary folder
 * for each test.
 */
package program;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramTest {
    @TempDir
    Path kansio;

    /**
     * Writes the text into the temporary folder and returns the file's path as a string for main's
     * arguments.
     */
    private String kirjoita(String nimi, String teksti) throws IOException {
        return Files.writeString(kansio.resolve(nimi), teksti).toString();
    }

    private static String main(String... args) {
        PrintStream vanha = System.out;
        ByteArrayOutputStream tulos = new ByteArrayOutputStream();
        // Output goes to a buffer, and the finally block restores the old stream even if main
        // throws, so later tests still print normally.
        System.setOut(new PrintStream(tulos, true, StandardCharsets.UTF_8));
        try {
            Program.main(args);
        } finally {
            System.setOut(vanha);
        }
        return tulos.toString(StandardCharsets.UTF_8);
    }

    // run's result, output and errors as "result:output:errors"
    private static String aja(String teksti, String input) {
        Program ohjelma = new Program();
        ohjelma.fromString(teksti);
        StringBuilder errors = new StringBuilder();
        StringBuilder output = new StringBuilder();
        // Memory comes from openMemory with no file, sized Program.MUISTI.
        Program.RunErrors tulos = ohjelma.run(input, errors, output, Program.openMemory(null, Program.MUISTI));
        return tulos + ":" + output + ":" + errors;
    }

    @Test
    void commandLinePrintsVerdictAndLinePerTest() throws IOException {
        String prg = kirjoita("p.prg", "i\no\n");
        String testit = kirjoita("t.txt", "1 -> 1\n1 -> 2\n3\n-> _\n1 2 -> 1\n");
        assertEquals("Oikeita 2. Vääriä 1. Ei tyhjiä: 1.\n1: 1 -> 1 OK\n2: 1 -> 2  Virhe! Tuli: 1 \n"
                + "3: 3 Virhe! Tulos puuttuu\n4: -> _ OK\n5: 1 2 -> 1 Liukuhihna ei ole tyhjä: 2\n\n", main(prg, testit));
    }

    @Test
    void memoryFileStartsEveryTest() throws IOException {
        // The loop adds memory cell 5 to each input, stores the sum back in cell 5 and outputs it.
        // With cell 5 = 10, inputs 1 and 2 give 11, then 13.
        String prg = kirjoita("p.prg", ". alku\ni\na 5\nt 5\no\nj alku\n");
        String testit = kirjoita("t.txt", "1 2 -> 11 13\n1 -> 11\n");
        String muisti = kirjoita("m.txt", "0,1,2,3,4,10\n");
        // The second test again gets 11, proving memory is reloaded from the file before each
        // test.
        assertEquals("Oikeita 2. Vääriä 0.\n1: 1 2 -> 11 13 OK\n2: 1 -> 11 OK\n\n", main(prg, testit, muisti));
        // Without a memory file cell 5 is empty, so the add fails.
        assertEquals("Oikeita 0. Vääriä 1.\n1: 1 -> 11 Muisti 5 on tyhjä\n\n",
                main(prg, kirjoita("t1.txt", "1 -> 11")));
        int[] muistiSolut = Program.openMemory(new File(kirjoita("m2.txt", "7,,9")), Program.MUISTI);
        // An empty field and every cell past the file's values read as TYHJA.
        assertArrayEquals(new int[] { 7, Program.TYHJA, 9, Program.TYHJA }, Arrays.copyOf(muistiSolut, 4));
    }

    @Test
    void shortAndLongFormsParseToTheSameProgram() {
        String lyhyt = ". alku\ni\na 0\ns 1\nt 2\nf 3\nh -5\nZ alku\nN alku\no\nj alku\n";
        String pitka = "alku:\nINPUT\nADD(0)\nSUB(1)\nCOPYTO(2)\nCOPYFROM(3)\nHAND(-5)\n"
                + "JUMPIFZERO(alku)\nJUMPIFNEG(alku)\nOUTPUT\nJUMP(alku)\n";
        Program ohjelma = new Program();
        ohjelma.fromString(lyhyt);
        assertEquals(pitka, ohjelma.toString());
        ohjelma.fromString(pitka);
        // Each short letter maps to one long name, and parsing either form prints the other
        // exactly.
        assertEquals(lyhyt, ohjelma.toFileString());
    }

    @Test
    void saveWritesBothFormsAndReadsBack() throws IOException {
        Program ohjelma = new Program();
        ohjelma.fromString("alku:\nINPUT\nJUMP(alku)");
        File prg = kansio.resolve("o.prg").toFile();
        Program.saveProgram(prg, ohjelma);
        // Saving to o.prg writes the short form there and the long form beside it in o.txt.
        assertEquals(". alku\ni\nj alku\n", Files.readString(prg.toPath()));
        assertEquals("alku:\nINPUT\nJUMP(alku)\n", Files.readString(kansio.resolve("o.txt")));
        Program luettu = new Program();
        Program.readProgram(prg, luettu);
        assertEquals(ohjelma.toString(), luettu.toString());
        assertThrows(UncheckedIOException.class,
                () -> Program.saveProgram(kansio.resolve("ei/o.prg").toFile(), ohjelma));
        // Writing to /dev/full fails for lack of space, and that failure must surface as
        // UncheckedIOException.
        if(new File("/dev/full").canWrite()) {
            assertThrows(UncheckedIOException.class, () -> Program.saveProgram(new File("/dev/full"), ohjelma));
        }
    }

    @Test
    void helpListsEveryCommand() {
        assertEquals("i INPUT\no OUTPUT\na ADD(param)\ns SUB(param)\nt COPYTO(param)\nf COPYFROM(param)\n"
                + ". LABEL(param)\nj JUMP(param)\nZ JUMPIFZERO(param)\nN JUMPIFNEG(param)\nh HAND(param)\n",
                Program.toHelpString());
    }

    @Test
    void editingInsertsSetsAndDeletesLines() {
        Program ohjelma = new Program();
        ohjelma.fromString("i\no");
        ohjelma.insert(1);
        assertEquals("INPUT\n\nOUTPUT\n", ohjelma.toString());
        // The inserted blank line prints as empty in the long form but is left out of the short
        // form.
        assertEquals("i\no\n", ohjelma.toFileString());
        ohjelma.setKomento(1, Program.getKomento('h'));
        ohjelma.getKomento(1).setParam(0, "7");
        ohjelma.delete(0);
        ohjelma.setKomento(1, Program.getKomento("ADD(3)"));
        assertEquals("HAND(7)\nADD(3)\n", ohjelma.toString());
        ohjelma.clear();
        assertEquals(0, ohjelma.size());
    }

    @Test
    void runReportsNoneNotEmptyOrError() {
        // Tabs and surrounding spaces in the input are ignored, and running out of input ends the
        // run with "none".
        assertEquals("none:1 2:", aja("alku:\nINPUT\nOUTPUT\nJUMP(alku)", " 1\t 2 "));
        assertEquals("notEmpty:1:Liukuhihna ei ole tyhjä: 2 3", aja("i\no", "1 2 3"));
        assertEquals("error::Käsi tyhjä", aja("o", ""));
    }

    @Test
    void stepRunsOneCommandAtATime() {
        Program ohjelma = new Program();
        ohjelma.fromString("i\nt 4\no");
        Program.Data data = ohjelma.luoData(new Liukuhihna("6"));
        // step returns null when a command succeeds, and getKomento is null once the last command
        // has run.
        assertNull(data.getKomento().step(data));
        assertEquals(6, data.getKasi());
        assertNull(data.getKomento().step(data));
        assertEquals(6, data.get(4));
        assertNull(data.getKomento().step(data));
        assertEquals("6", data.getLiukuhihna().toString());
        assertNull(data.getKomento());
    }

    @Test
    void arithmeticAndMemoryCommands() {
        // 5 goes to cell 0, then 3 + 5 = 8 and 3 − 5 = −2 are output, then cell 0 is copied back
        // and 5 is output.
        assertEquals("none:8 -2 5:", aja("h 5\nt 0\nh 3\na 0\no\nh 3\ns 0\no\nf 0\no", ""));
    }

    @Test
    void jumpsTestTheHandOnEachSide() {
        String ohjelma = ". alku\ni\nZ nolla\nN neg\no\nj alku\n. nolla\nh 100\no\nj alku\n. neg\nh -1\no\nj alku";
        // 5 is output directly, 0 jumps to nolla and outputs 100, and −3 jumps to neg and outputs
        // −1.
        assertEquals("none:5 100 -1:", aja(ohjelma, "5 0 -3"));
    }

    @Test
    void errorsStopTheRun() {
        assertEquals("error::Käsi tyhjä", aja("t 0", ""));
        assertEquals("error::Muisti 2 on tyhjä", aja("h 1\na 2", ""));
        assertEquals("error::Hyppypaikkaa x ei ole", aja("j x", ""));
        // A label that jumps straight back to itself is reported as an endless loop instead of
        // running forever.
        assertEquals("error::Ikuinen silmukka", aja(". alku\nj alku", ""));
    }
}
