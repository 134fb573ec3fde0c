. alku
i
a 5
o
j alku
