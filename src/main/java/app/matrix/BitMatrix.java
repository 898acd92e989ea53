/*
 * Holds a grid of byte cells stored row by row and addressed as (x, y). toString prints each row
 * as two characters per cell: " 0" or " 1", and blanks for any other value.
 */
package app.matrix;

public final class BitMatrix
{
	public BitMatrix(final int width, final int height)
	{
		// The array is indexed [row][column], so getCell and setCell swap (x, y) into cells[y][x];
		// out-of-range coordinates throw ArrayIndexOutOfBoundsException.
		cells = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public final byte getCell(final int x, final int y) { return (cells[y][x]); }

	/**
	 * The value is narrowed to a byte, e.g. 257 stores 1 and 256 stores 0.
	 */
	public final void setCell(final int x, final int y, final int value) { cells[y][x] = (byte) value; }

	public final void setBit(final int x, final int y, final boolean value) { cells[y][x] = ((byte) (value ? 1 : 0)); }

	@Override
	public final String toString()
	{
		// Capacity assumes two characters per cell; the newline added for each row goes past it
		// only slightly, and the builder grows as needed.
		final StringBuilder builder = new StringBuilder(2 + width * 2 * height);
		for(int i = 0; i < height; )
		{
			for(int j = 0; j < width; ++j)
			{
				switch(cells[i][j])
				{
					case 0:
						builder.append(" 0");
						break;
					case 1:
						builder.append(" 1");
						break;
					// Any value other than 0 or 1, such as 2 or -1 from setCell, prints as two
					// spaces so the column alignment is kept.
					default:
						builder.append("  ");
				}
			}
			builder.append('\n');
			++i;
		}
		return (builder.toString());
	}

	public final byte[][] cells;
	public final int	   height;
	public final int	   width;
}
