# Makes the plain skin's placeholder pictures (one solid shape each) beside this script.
# Run: python3 make_pngs.py. No drawn art: a rectangle, a circle or a square in flat colours.
import os, struct, zlib

def png(name, w, h, pixel):
    rows = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), name), "wb") as f:
        f.write(data)

def colour(hex_rgb):
    return tuple(int(hex_rgb[i:i + 2], 16) for i in (1, 3, 5)) + (255,)

def rect(hex_rgb):
    return lambda x, y: colour(hex_rgb)

def circle(hex_rgb, size):
    r = size / 2.0
    return lambda x, y: colour(hex_rgb) if (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= (r - 1) ** 2 else (0, 0, 0, 0)

def square(hex_rgb, size, margin):
    inside = lambda v: margin <= v < size - margin
    return lambda x, y: colour(hex_rgb) if inside(x) and inside(y) else (0, 0, 0, 0)

png("bar.png", 64, 16, rect("#F4F1EA"))            # the tab bar: a pale band
png("page.png", 64, 32, rect("#DCEFEA"))           # page and card backgrounds: a pale teal band
png("tab.png", 48, 48, circle("#9E9E9E", 48))      # a tab at rest: a grey disc
png("tab_on.png", 48, 48, circle("#2E8B7A", 48))   # the chosen tab: a teal disc
png("weigh.png", 96, 96, circle("#E07A3F", 96))    # the weighing button: an orange disc
png("mark.png", 32, 32, square("#2E8B7A", 32, 4))  # small icons: a teal square
png("cover.png", 90, 160, rect("#BFE3DA"))         # the skin's cover and detail pictures
png("cover_default.png", 90, 160, rect("#FFFFFF"))
