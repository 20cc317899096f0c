/*
 * Tests round trips through ReadTxt and SaveTxt. Lines written with line ends are read back whole,
 * and FASTA headers are counted and located. A tab table is split into a fixed-size array with
 * empty cells kept, and a matrix is written as one row, column, value line per cell.
 */
package main.java.com.imagefunction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void linesWrittenAreReadBackWithFastaHeaders() throws Exception
	{
		String path = new File(tmp.getRoot(), "antigens.fasta").getPath();
		List<String> lines = Arrays.asList(">SSA", "MKT", ">SSB", "AAL", "GGC", ">Sm");
		new SaveTxt().writeBuffered_with_enter(lines, 1000, path);
		ReadTxt reader = new ReadTxt();
		
		assertEquals(lines, reader.readFile2(path));
		// Two readFasta calls on one reader must give the same count and header rows.
		for (int call = 0; call < 2; call++)
		{
			assertEquals(lines, reader.readFasta(path));
			assertEquals(3, reader.getAntigenNum());
			// The headers sit at rows 0, 2 and 5; only the first three entries of the array are
			// compared.
			assertArrayEquals(new int[] {0, 2, 5}, Arrays.copyOf(reader.getInfoRowLocation(), 3));
		}
	}
	
	@Test
	public void tablesAndMatricesKeepTheirCells() throws Exception
	{
		String table = new File(tmp.getRoot(), "table.txt").getPath();
		Files.write(new File(table).toPath(), "a\tb\tc\n1\t\t3\n".getBytes());
		assertArrayEquals(new String[][] {{"a", "b", "c"}, {"1", "", "3"}}, new ReadTxt().readFile2Array(table, "\t", 2, 3));
		
		String matrix = new File(tmp.getRoot(), "matrix.txt").getPath();
		new SaveTxt().writeBuffered_matrix(new String[][] {{"x", "y"}, {"z", "w"}}, 1000, matrix);
		// Row and column indexes start at 1, and each line ends with CRLF.
		assertEquals("1\t1\tx\r\n1\t2\ty\r\n2\t1\tz\r\n2\t2\tw\r\n", new String(Files.readAllBytes(new File(matrix).toPath())));
	}
}
